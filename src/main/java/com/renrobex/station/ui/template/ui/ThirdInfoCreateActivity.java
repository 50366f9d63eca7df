/*
 * Form screen for creating or editing one third-party entry made of a name, a phone number,
 * opening hours and a pickup address. When the launching intent carries an entry, initListener
 * stores it in thirdInfo, changes the title and may show the rejection reason, and initView copies
 * the entry's fields into the inputs. The submit click validates every input, joins the two hour
 * labels into one "start-end" string and passes them to saveThirdInfo. saveThirdInfo posts them
 * and, on a successful reply, finishes with RESULT_OK so the caller can reload. Both hour labels
 * are filled from the shared hours array through an OptionPicker.
 */
package com.renrobex.station.ui.template.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;

import java.util.HashMap;
import java.util.Map;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;

import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.http.HttpRequest;

public class ThirdInfoCreateActivity extends BaseActivity {
    // 取件地址字数限制
    private static final int MAX_ADDRESS_LENGTH = 20;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.et_info_name)
    public EditText et_info_name;
    @BindView(R.id.et_info_tell)
    public EditText et_info_tell;
    @BindView(R.id.tv_info_startTime)
    public TextView tv_info_startTime;
    @BindView(R.id.tv_info_endTime)
    public TextView tv_info_endTime;
    @BindView(R.id.et_info_address)
    public EditText et_info_address;
    @BindView(R.id.tv_info_address_count)
    public TextView tv_info_address_count;
    @BindView(R.id.tv_fail_reason)
    public TextView tv_fail_reason;
    // 选项选择器
    private OptionPicker optionPicker;
    private TimePicker timePicker;

    /**
     * Entry being edited, read from the intent in initListener; null means a new entry is being
     * created, and this decides the title, the prefill, the no-change check and whether an id is
     * sent.
     */
    private HttpTemplateThirdInfoResult.ThirdInfo thirdInfo;
    /**
     * Hour labels offered by both pickers; once initData has run, index i holds the label for hour
     * i, and the picker callbacks read the chosen label back by index.
     */
    private String[] hours = new String[24];

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_info_create;
    }

    @Override
    public void initData() {
        // 初始化24个小时分钟（00:00-23:00）
        for (int i = 0; i < 24; i++) {
            // Zero-padded so every label has the form HH:00, e.g. i = 7 gives "07:00" and i = 23
            // gives "23:00".
            hours[i] = String.format("%02d:00", i);
        }
    }

    @Override
    public void initView() {
        // Refreshes the counter after each edit, including the setText calls made by the prefill
        // below.
        et_info_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateAddressCount();
            }
        });

        // The prefill happens only if initListener has already read thirdInfo; otherwise the form
        // stays empty.
        if (thirdInfo != null) {
            et_info_name.setText(thirdInfo.getTitle());
            et_info_tell.setText(thirdInfo.getThird_tell());
            String time = thirdInfo.getThird_time();
            if (!TextUtils.isEmpty(time)) {
                // The stored time has the form "start-end", e.g. "08:00-18:00" splits into "08:00"
                // and "18:00"; a value with no dash fills only the start label and blanks the end
                // label.
                String[] dates = time.split("-");
                tv_info_startTime.setText(dates[0]);
                tv_info_endTime.setText(dates.length > 1 ? dates[1] : "");
            }
            et_info_address.setText(thirdInfo.getThird_address());
        }
        // Called once more so the counter is correct even when no prefill happened and the watcher
        // never fired.
        updateAddressCount();
    }

    @Override
    public void initListener() {
        // Reads the same extra key that ThirdInfoSelectActivity uses when it opens this screen for
        // editing; no extra means create mode.
        Intent intent = getIntent();
        thirdInfo = (HttpTemplateThirdInfoResult.ThirdInfo) intent.getSerializableExtra("INTENT_KEY_THIRD_INFO");
        if (thirdInfo != null) {
            tv_title.setText("修改三方信息");
            // An examine status of 0 shows the reason line, with the server-provided reason
            // appended; other statuses leave that line as the layout defines it.
            if (thirdInfo.getIs_examine() == 0) {
                tv_fail_reason.setText("失败原因:" + thirdInfo.getReason());
                tv_fail_reason.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts the current address characters without trimming and shows the count against
     * MAX_ADDRESS_LENGTH.
     */
    private void updateAddressCount() {
        int count = et_info_address.getText().length();
        tv_info_address_count.setText(count + "/" + MAX_ADDRESS_LENGTH);
    }

    // 保存三方信息
    public void saveThirdInfo(int id, String name, String tell, String time, String address) {
        // Blocking progress dialog; onSucceeded dismisses it before it shows the server message.
        showDialog2("加载中...", false, false);

        ResultCallback2<String> listener = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (isFinishing()) {
                    return;
                }

                showError(error);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A missing or unsuccessful result shows the server message when there is one,
                // otherwise a fixed failure text, and keeps the form open for another try.
                if (result == null || !result.isSuccessfully()) {
                    String error = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "操作失败";
                    showError(error);
                } else {
                    String message = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "操作成功";
                    showError(message);

                    // RESULT_OK is what makes ThirdInfoSelectActivity reload its list in
                    // onActivityResult.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public String convertData(String from) {
                return from;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // An id of 0 or less means create, so the template id key is left out; editing sends the
        // existing id so the server updates that entry.
        if (id > 0) {
            params.put("third_template_id", id);
        }
        params.put("title", name);
        params.put("third_tell", tell);
        params.put("third_time", time);
        params.put("third_address", address);

        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("user/saveThirdTemp")
                .addParams(params)
                .post()
                .setRequestId("user/saveThirdTemp")
                .setLifecycleProvider(this)
                .build()
                .execute(listener);
    }

    /**
     * The generated binding routes clicks on all four ids to this handler.
     */
    @OnClick({R.id.ll_back, R.id.tv_info_startTime, R.id.tv_info_endTime, R.id.tv_submit_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_info_startTime:
                // A new picker is built on each tap and preselects the label currently shown.
                optionPicker = new OptionPicker(this, hours);
                optionPicker.setSelectedItem(tv_info_startTime.getText().toString());
                optionPicker.setTitleText("选择开始营业时间");
                optionPicker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String s) {
                        // Takes the label from hours by index rather than from the callback
                        // string, so the shown value always comes from the shared array.
                        String result = hours[index];
                        tv_info_startTime.setText(result);
                    }
                });
                optionPicker.show();
                break;
            case R.id.tv_info_endTime:
                optionPicker = new OptionPicker(this, hours);
                optionPicker.setSelectedItem(tv_info_endTime.getText().toString());
                optionPicker.setTitleText("选择结束营业时间");
                optionPicker.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String s) {
                        String result = hours[index];
                        tv_info_endTime.setText(result);
                    }
                });
                optionPicker.show();
                break;
            case R.id.tv_submit_info:
                // The checks run in form order and stop at the first failure, so each submit shows
                // at most one message.
                String name = et_info_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showError("请输入名称！");
                    return;
                }
                String tell = et_info_tell.getText().toString().trim();
                if (!PhoneUtils.isPhone(tell)) {
                    showError("请输入联系电话！");
                    return;
                }
                String s_time = tv_info_startTime.getText().toString();
                // A label that is empty or still contains 营业时间 counts as not chosen, since picked
                // values are always HH:00 labels from hours.
                if (StringUtils.isEmpty(s_time) || s_time.contains("营业时间")) {
                    showError("请选择开始营业时间！");
                    return;
                }
                String e_time = tv_info_endTime.getText().toString();
                if (StringUtils.isEmpty(e_time) || e_time.contains("营业时间")) {
                    showError("请选择结束营业时间！");
                    return;
                }
                // Joined in the same "start-end" form that initView splits, e.g. "09:00" and
                // "21:00" give "09:00-21:00".
                String time = s_time + "-" + e_time;
                String address = et_info_address.getText().toString().trim();
                if (StringUtils.isEmpty(address)) {
                    showError("请设置取件地址！");
                    return;
                }
                // When editing, a submit whose name, phone, address and joined time all equal the
                // stored entry is refused; the name, phone and address comparisons use the raw,
                // untrimmed field text.
                if (thirdInfo != null) {
                    if (TextUtils.equals(thirdInfo.getTitle(), et_info_name.getText())
                            && TextUtils.equals(thirdInfo.getThird_tell(), et_info_tell.getText())
                            && TextUtils.equals(thirdInfo.getThird_address(), et_info_address.getText())
                            && TextUtils.equals(thirdInfo.getThird_time(), time)) {
                        showError("没有修改任何内容无法提交");
                        return;
                    }
                }

                // New entries pass id 0, which saveThirdInfo turns into a request without a
                // template id.
                saveThirdInfo(thirdInfo == null ? 0 : thirdInfo.getId(), name, tell, time, address);
                break;
        }
    }
}
