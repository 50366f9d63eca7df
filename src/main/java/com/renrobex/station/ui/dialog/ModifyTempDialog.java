/*
 * Edits an SMS template and a voice-call template side by side in one dialog, each with a name, a
 * body, a signature label and a live length counter. setTemplets fills the fields and calls show()
 * first, because the views are bound only in onCreate. After that, text watchers on each body and
 * signature label call updateSmsLength or updateCallLength. Those use calcLength to count the
 * body, with placeholder tags swapped for their expected lengths and the bracketed signature
 * added. On confirm, each changed template is packed into a map and posted on the default
 * EventBus, and dismiss clears the template and signature state that the watchers and handlers
 * check.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.TempGroupSendLitepal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;
import app.event.PayloadSlot;

import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

// 修改模板对话框
public class ModifyTempDialog extends Dialog {
    /**
     * SMS section views; setTemplets shows or hides their shared parent layout as one block.
     */
    @BindView(R.id.dialog_modify_temp_et_smsName)
    public EditText etSmsName;
    @BindView(R.id.dialog_modify_temp_et_smsContent)
    public EditText etSmsContent;
    @BindView(R.id.dialog_modify_temp_tv_smsSign)
    public TextView tvSmsSign;
    @BindView(R.id.dialog_modify_temp_tv_smsCost)
    public TextView tvSmsCost;
    @BindView(R.id.dialog_modify_temp_tv_smsLength)
    public TextView tvSmsLength;

    /**
     * Voice-call section views, handled the same way as the SMS ones.
     */
    @BindView(R.id.dialog_modify_temp_et_callName)
    public EditText etCallName;
    @BindView(R.id.dialog_modify_temp_et_callContent)
    public EditText etCallContent;
    @BindView(R.id.dialog_modify_temp_tv_callSign)
    public TextView tvCallSign;
    @BindView(R.id.dialog_modify_temp_tv_callCost)
    public TextView tvCallCost;
    @BindView(R.id.dialog_modify_temp_tv_callLength)
    public TextView tvCallLength;

    /**
     * Set in onCreate and released in cancel; the view fields are null before onCreate runs and
     * after unbinding.
     */
    private Unbinder unbinder;
    /**
     * Signatures under edit: setTemplets builds each one from its template, setSmsSign/setCallSign
     * change it, and dismiss sets it to null.
     */
    private HttpSystemSignResult.UsuallySign smsSign;
    private HttpSystemSignResult.UsuallySign callSign;
    /**
     * Templates as passed in; while one is null, its section's watchers do nothing and onClick
     * does not compare that section on confirm.
     */
    private HttpTemplateResult.Templet smsTemplate;
    private HttpTemplateResult.Templet callTemplate;
    /**
     * The first length is the most one billed message holds; the second is the hard limit on the
     * counted length. The defaults apply unless onCreate finds a positive stored value.
     */
    private int smsFirstLength = 70;
    private int smsSecondLength = 134;
    private int callFirstLength = 70;
    private int callSecondLength = 134;

    /**
     * Placeholder tags a user may type, each paired with the length counted for the value it
     * stands for; onCreate can override these lengths from the stored settings.
     */
    private String goodsNoTag = "{货号}";
    private int numberLength = 8;
    private String waybillTag = "{运单号}";
    private int waybillLength = 16;
    private String expressTag = "{快递公司}";
    private int expressLength = 4;

    /**
     * On confirm these replace the tags in the posted content; onCreate overrides them with any
     * non-empty stored keyword.
     */
    private String numberKeyword = "@~^#number#~^@";
    private String waybillKeyword = "@~^#waybill#~^@";
    private String expressKeyword = "@~^#express#~^@";

    /**
     * Same steps as updateSmsLength, applied to the call fields and the call limits.
     */
    public void updateCallLength(String content) {
        int length = calcLength(2, content);
        if (length > callSecondLength) {
            Toast.makeText(getContext(), "模板限制134字以内", Toast.LENGTH_SHORT).show();
            int diff = length - callSecondLength;
            // Drops the overflow from the end of the body; the setText re-runs the watcher, which
            // refreshes the labels for the shorter text.
            String newContent = content.substring(0, content.length() - diff);
            etCallContent.setText(newContent);
            etCallContent.setSelection(newContent.length());
        } else {
            if (length > callFirstLength) {
                tvCallCost.setText("计费2条");
                tvCallCost.setSelected(true);
            } else {
                tvCallCost.setText("计费1条");
                tvCallCost.setSelected(false);
            }
            tvCallLength.setText(length + " / " + callSecondLength);
        }
    }

    // signType: 1 短信, 2 语音; 返回替换占位符并加上签名后的长度
    public int calcLength(int signType, String content) {
        // With the defaults, a 20-character body holding goodsNoTag (4 characters, counted as 8)
        // plus a 4-character signature gives 20 - 4 + 8 + 4 + 2 = 30.
        int limitLength = signType == 1 ? smsSecondLength : callSecondLength;
        // diff collects only the characters added beyond what the user typed (tag expansion and
        // signature), so limitLength - diff is the room left for typed text.
        int diff = 0;
        int length = content.length();
        // Each tag is checked with contains, so its adjustment is applied once however often it
        // occurs. Both branches apply the same waybill and express steps, so the result is the
        // same with or without the goods-number tag. With the defaults, expressTag (6 characters,
        // counted as 4) lowers the count by 2.
        if (content.contains(goodsNoTag)) {
            length -= goodsNoTag.length();
            length += numberLength;
            diff += numberLength - goodsNoTag.length();
            if (content.contains(waybillTag)) {
                length -= waybillTag.length();
                length += waybillLength;
                diff += waybillLength - waybillTag.length();
            }
            if (content.contains(expressTag)) {
                length -= expressTag.length();
                length += expressLength;
                diff += expressLength - expressTag.length();
            }
        } else {
            if (content.contains(waybillTag)) {
                length -= waybillTag.length();
                length += waybillLength;
                diff += waybillLength - waybillTag.length();
            }
            if (content.contains(expressTag)) {
                length -= expressTag.length();
                length += expressLength;
                diff += expressLength - expressTag.length();
            }
        }

        // The signature counts as its name plus the two bracket characters, and only when its sid
        // is non-empty.
        if (signType == 1) {
            if (smsSign != null && !StringUtils.isEmpty(smsSign.getSid()) && smsSign.getName() != null) {
                length += smsSign.getName().length() + 2;
                diff += smsSign.getName().length() + 2;
            }
        } else if (signType == 2) {
            if (callSign != null && !StringUtils.isEmpty(callSign.getSid()) && callSign.getName() != null) {
                length += callSign.getName().length() + 2;
                diff += callSign.getName().length() + 2;
            }
        }

        // The cap allows one character past the room left, so an overflowing edit still reaches
        // the text and the update method can trim it and show the toast. Example: limit 134 and
        // diff 10 give a cap of 125 typed characters, which count as 135. The filter is reset on
        // every call, so it follows the current tags and signature.
        int inputLength = limitLength - diff;
        if (signType == 1) {
            etSmsContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength + 1)});
        } else {
            etCallContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength + 1)});
        }
        return length;
    }

    /**
     * Uses the Loading_Dialog style with no title bar and a transparent window background, so only
     * the layout itself is drawn.
     */
    public ModifyTempDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Type 1 fills the SMS section and type 2 the call section; if several of one type are passed,
     * the last non-null one is kept. Nulls and other types are skipped. With no SMS or call
     * template, nothing changes and the dialog is not shown.
     */
    public void setTemplets(HttpTemplateResult.Templet... templets) {
        if (templets == null || templets.length == 0) return;

        boolean hasSms = false;
        boolean hasCall = false;
        for (int i = 0; i < templets.length; i++) {
            if (templets[i] == null) continue;
            if (templets[i].getType() == 1) {
                smsTemplate = templets[i];
                hasSms = true;
            } else if (templets[i].getType() == 2) {
                callTemplate = templets[i];
                hasCall = true;
            }
        }
        if (!hasSms && !hasCall) return;
        // show() must come before any view is touched: the first show runs onCreate, which binds
        // the views and attaches the watchers.
        if (!isShowing()) show();

        if (hasSms && smsTemplate != null) {
            etSmsName.setText(smsTemplate.getTitle());
            String sc = smsTemplate.getContent();
            // The signature is set before the body text because setText fires the body watcher,
            // and the count must already include the signature.
            smsSign = new HttpSystemSignResult.UsuallySign();
            smsSign.setSid(smsTemplate.getSid());
            smsSign.setName(smsTemplate.getSigntag());
            // The bracketed signature is removed from the body so that it lives only in the
            // signature label.
            sc = sc.replace("【" + smsSign.getName() + "】", "");
            etSmsContent.setText(sc);
            // Setting the label also fires its watcher and recounts the body.
            tvSmsSign.setText("【" + smsSign.getName() + "】");

            ((View) etSmsName.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) etSmsName.getParent()).setVisibility(View.GONE);
        }

        if (hasCall && callTemplate != null) {
            etCallName.setText(callTemplate.getTitle());
            String cc = callTemplate.getContent();
            callSign = new HttpSystemSignResult.UsuallySign();
            callSign.setSid(callTemplate.getSid());
            callSign.setName(callTemplate.getSigntag());
            cc = cc.replace("【" + callSign.getName() + "】", "");
            etCallContent.setText(cc);
            tvCallSign.setText("【" + callSign.getName() + "】");

            ((View) etCallName.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) etCallName.getParent()).setVisibility(View.GONE);
        }

        // The SMS body takes focus when present, otherwise the call body; the cursor goes to the
        // end and the soft keyboard is forced open.
        if (smsTemplate != null) {
            etSmsContent.requestFocus();
            etSmsContent.setSelection(etSmsContent.getText().toString().length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (callTemplate != null) {
            etCallContent.requestFocus();
            etCallContent.setSelection(etCallContent.getText().toString().length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Does nothing until setTemplets has created callSign. Changing the label fires its watcher,
     * so the count and input cap follow the new name length.
     */
    public void setCallSign(String sid, String name) {
        if (callSign != null) {
            callSign.setSid(sid);
            callSign.setName(name);

            tvCallSign.setText("【" + name + "】");
        }
    }

    /**
     * Same as setCallSign, for the SMS section.
     */
    public void setSmsSign(String sid, String name) {
        if (smsSign != null) {
            smsSign.setSid(sid);
            smsSign.setName(name);

            tvSmsSign.setText("【" + name + "】");
        }
    }

    @Override
    public void cancel() {
        // Releases the view bindings; Dialog.cancel then also dismisses, which clears the template
        // state.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.cancel();
    }

    /**
     * Refreshes the SMS counter from calcLength, which also resets the input cap. Over the hard
     * limit, it removes the excess from the end: with a limit of 134 and a counted length of 136,
     * the last 2 characters go.
     */
    public void updateSmsLength(String content) {
        int length = calcLength(1, content);
        if (length > smsSecondLength) {
            Toast.makeText(getContext(), "模板限制134字以内", Toast.LENGTH_SHORT).show();
            int diff = length - smsSecondLength;
            String newContent = content.substring(0, content.length() - diff);
            etSmsContent.setText(newContent);
            etSmsContent.setSelection(newContent.length());
        } else {
            // A count over the first length is billed as two messages, shown by both the label
            // text and its selected state; with the defaults, 71 counts as two and 70 as one.
            if (length > smsFirstLength) {
                tvSmsCost.setText("计费2条");
                tvSmsCost.setSelected(true);
            } else {
                tvSmsCost.setText("计费1条");
                tvSmsCost.setSelected(false);
            }
            tvSmsLength.setText(length + " / " + smsSecondLength);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the templates once the dialog is hidden stops the watchers and onClick from
        // acting on old data. The bindings stay in place, so setTemplets can fill the dialog
        // again.
        super.dismiss();
        smsSign = null;
        callSign = null;
        smsTemplate = null;
        callTemplate = null;
    }

    @OnClick({R.id.dialog_modify_temp_tv_ok, R.id.dialog_modify_temp_tv_cancel, R.id.dialog_modify_temp_ll_smsSign, R.id.dialog_modify_temp_ll_callSign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_temp_tv_ok:
                boolean smsIsModify = false;
                boolean callIsModify = false;
                // A section counts as modified when its title, body or signature id differs from
                // the template it was loaded from.
                if (smsTemplate != null && smsSign != null) { // 短信
                    smsIsModify = !StringUtils.isEqual(etSmsName.getText().toString(), smsTemplate.getTitle());
                    smsIsModify = smsIsModify || !StringUtils.isEqual(etSmsContent.getText().toString(), smsTemplate.getContent());
                    smsIsModify = smsIsModify || !StringUtils.isEqual(smsSign.getSid(), smsTemplate.getSid());
                }
                if (callTemplate != null) { // 语音
                    callIsModify = !StringUtils.isEqual(etCallName.getText().toString(), callTemplate.getTitle());
                    callIsModify = callIsModify || !StringUtils.isEqual(etCallContent.getText().toString(), callTemplate.getContent());
                    callIsModify = callIsModify || !StringUtils.isEqual(callSign.getSid(), callTemplate.getSid());
                }

                Map<String, Object> smsMap = null;
                // Only a modified section gets a map; its content has each typed tag replaced by
                // the matching keyword.
                if (smsIsModify) {
                    smsMap = new HashMap<>();
                    smsMap.put("isSms", true);
                    // tid is taken from the loaded template; sid and name come from the current
                    // signature, which may have been replaced through setSmsSign.
                    smsMap.put("tid", smsTemplate.getTid());
                    smsMap.put("sid", smsSign.getSid());
                    smsMap.put("name", smsSign.getName());
                    smsMap.put("title", etSmsName.getText().toString());
                    String sc = etSmsContent.getText().toString();
                    sc = sc.replace(goodsNoTag, numberKeyword);
                    sc = sc.replace(waybillTag, waybillKeyword);
                    sc = sc.replace(expressTag, expressKeyword);
                    smsMap.put("content", sc);
                }

                Map<String, Object> callMap = null;
                if (callIsModify) {
                    callMap = new HashMap<>();
                    callMap.put("isCall", true);
                    callMap.put("tid", callTemplate.getTid());
                    callMap.put("sid", callSign.getSid());
                    callMap.put("name", callSign.getName());
                    callMap.put("title", etCallName.getText().toString());
                    String cc = etCallContent.getText().toString();
                    cc = cc.replace(goodsNoTag, numberKeyword);
                    cc = cc.replace(waybillTag, waybillKeyword);
                    cc = cc.replace(expressTag, expressKeyword);
                    callMap.put("content", cc);
                }

                // The list always holds two entries, SMS first and call second, and either may be
                // null; it is posted as a PayloadSlot with code 1 before the dialog closes.
                List<Map<String, Object>> templates = new ArrayList<>();
                templates.add(smsMap);
                templates.add(callMap);
                EventBus.getDefault().post(new PayloadSlot(1, templates));
                dismiss();
                break;
            case R.id.dialog_modify_temp_tv_cancel:
                dismiss();
                break;
            // Signature-row taps only post the current sid (code 32 for call, 0 for SMS), and only
            // when that sid is non-empty.
            case R.id.dialog_modify_temp_ll_callSign:
                if (callSign != null && !StringUtils.isEmpty(callSign.getSid())) { // 语音
                    EventBus.getDefault().post(new PayloadSlot(32, callSign.getSid()));
                }
                break;
            case R.id.dialog_modify_temp_ll_smsSign:
                if (smsSign != null && !StringUtils.isEmpty(smsSign.getSid())) { // 短信
                    EventBus.getDefault().post(new PayloadSlot(0, smsSign.getSid()));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_temp);
        // Binding must follow setContentView, because the lookups search the window's views.
        unbinder = ButterKnife.bind(this);

        // Reads the first stored TempGroupSendLitepal row, if there is one. Each length applies
        // only when positive and each keyword only when non-empty, so missing values keep the
        // defaults. getCall_length sets callFirstLength.
        TempGroupSendLitepal temp = LitePal.findFirst(TempGroupSendLitepal.class);
        if (temp != null) {
            if (temp.getSms_first_length() > 0) {
                smsFirstLength = temp.getSms_first_length();
            }
            if (temp.getSms_second_length() > 0) {
                smsSecondLength = temp.getSms_second_length();
            }
            if (temp.getCall_length() > 0) {
                callFirstLength = temp.getCall_length();
            }
            if (temp.getCall_second_length() > 0) {
                callSecondLength = temp.getCall_second_length();
            }
            if (temp.getNumber_length() > 0) {
                numberLength = temp.getNumber_length();
            }
            if (temp.getTracking_number_length() > 0) {
                waybillLength = temp.getTracking_number_length();
            }
            if (temp.getExpress_number_length() > 0) {
                expressLength = temp.getExpress_number_length();
            }
            if (!StringUtils.isEmpty(temp.getNumber_keyword())) {
                numberKeyword = temp.getNumber_keyword();
            }
            if (!StringUtils.isEmpty(temp.getWaybill_keyword())) {
                waybillKeyword = temp.getWaybill_keyword();
            }
            if (!StringUtils.isEmpty(temp.getExpress_keyword())) {
                expressKeyword = temp.getExpress_keyword();
            }
        }

        // A change to either the body or the signature label recounts that section, since the
        // count covers both. The template check keeps the watchers idle after dismiss has cleared
        // the state.
        etSmsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsTemplate != null) {
                    updateSmsLength(etSmsContent.getText().toString());
                }
            }
        });

        tvSmsSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsTemplate != null) {
                    updateSmsLength(etSmsContent.getText().toString());
                }
            }
        });

        etCallContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callTemplate != null) {
                    updateCallLength(etCallContent.getText().toString());
                }
            }
        });

        tvCallSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callTemplate != null) {
                    updateCallLength(etCallContent.getText().toString());
                }
            }
        });
    }
}
